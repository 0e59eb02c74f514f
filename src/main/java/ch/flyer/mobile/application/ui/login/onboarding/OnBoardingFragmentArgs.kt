/*
 * Wraps the onboarding screen's single integer argument, resultTipType, so it can move between a
 * Bundle or a SavedStateHandle and a typed value object. toBundle and toSavedStateHandle write it
 * under the "resultTipType" key. The companion readers fromBundle and fromSavedStateHandle read
 * that key back and fall back to 1 when it is absent.
 */
package ch.flyer.mobile.application.ui.login.onboarding

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The default of 1 matches the fallback in both readers, so a missing key and the no-argument
 * constructor give equal objects.
 */
data class OnBoardingFragmentArgs(
    val resultTipType: Int = 1
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putInt("resultTipType", this.resultTipType)
        return __outBundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle["resultTipType"] = this.resultTipType
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): OnBoardingFragmentArgs {
            __bundle.setClassLoader(OnBoardingFragmentArgs::class.java.classLoader)
            val __resultTipType : Int
            if (__bundle.containsKey("resultTipType")) {
                __resultTipType = __bundle.getInt("resultTipType")
            } else {
                __resultTipType = 1
            }
            return OnBoardingFragmentArgs(__resultTipType)
        }

        @JvmStatic
        fun fromSavedStateHandle(__savedStateHandle: SavedStateHandle): OnBoardingFragmentArgs {
            val __resultTipType : Int?
            if (__savedStateHandle.contains("resultTipType")) {
                __resultTipType = __savedStateHandle["resultTipType"]
                // A key that is present but mapped to null throws instead of defaulting. For
                // example, a handle holding resultTipType=null throws, while a handle without the
                // key yields 1.
                if (__resultTipType == null) {
                    throw IllegalArgumentException("Argument \"resultTipType\" of type integer does not support null values")
                }
            } else {
                __resultTipType = 1
            }
            return OnBoardingFragmentArgs(__resultTipType)
        }
    }
}
