/*
 * Holds one help entry: a title to show and a url, both nullable.
 */
package com.landenor.shashashot.help

data class HelpItem(val title: String?, val url: String?)
