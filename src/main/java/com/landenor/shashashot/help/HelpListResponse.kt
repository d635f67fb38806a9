/*
 * Gson target for the help JSON: the "list_help_item" array becomes HelpItem objects.
 */
package com.landenor.shashashot.help

import com.google.gson.annotations.SerializedName

data class HelpListResponse(@SerializedName("list_help_item") val listHelpItem: List<HelpItem>)
