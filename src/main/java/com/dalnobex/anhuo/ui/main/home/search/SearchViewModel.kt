/*
 * Search screen view model on JDBaseViewModel, exposing getUserInfo through launch.
 */
package com.dalnobex.anhuo.ui.main.home.search

import com.dalnobex.anhuo.base.JDBaseViewModel

class SearchViewModel : JDBaseViewModel() {

    fun getUserInfo(){
        launch({
        }) {
        }
    }




}
