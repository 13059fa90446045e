/*
 * View model for SearchResultFragment; it adds nothing to JDBaseViewModel.
 */
package com.dalnobex.anhuo.ui.main.home.search

import com.dalnobex.anhuo.base.JDBaseViewModel

class SearchResultViewModel : JDBaseViewModel() {




}
