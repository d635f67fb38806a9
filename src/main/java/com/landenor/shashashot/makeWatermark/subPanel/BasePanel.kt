/*
 * Base for the editor's sub-panels: it holds the panel's root view and the listener that receives
 * property changes, and it toggles the panel's visibility.
 */
package com.landenor.shashashot.makeWatermark.subPanel

import android.view.View
import com.landenor.shashashot.makeWatermark.PropertyChangedListener

internal abstract class BasePanel {

	internal var rootView: View? = null
	internal lateinit var propertyChangedListener: PropertyChangedListener

	/**
	 * パネルそのものの表示非表示を切り替えます。
	 */
	fun setVisibility(panelVisibility: Int) {
		if (rootView != null) {
			rootView!!.visibility = panelVisibility
		}
	}
}
