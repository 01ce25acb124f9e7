/*
 * Immutable UI state holding progress flags, messages, the business record and its logo bitmap.
 */
package com.solneno.app.ui.screens.tools

import android.graphics.Bitmap
import com.solneno.app.data.remote.dto.BusinessDto

/**
 * A default instance starts in the loading state with no business, logo or error.
 */
data class BizUi(
  val loading:Boolean=true, val saving:Boolean=false, val error:String?=null, val toast:String?=null,
  val biz: BusinessDto?=null, val logo: Bitmap?=null, val uploadingLogo:Boolean=false, val savingPwd:Boolean=false,
)
