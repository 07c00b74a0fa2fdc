package com.bytedance.ttgame.core.init

/** The count-down timer of the init check below Lollipop: the SDK's CountDownTimer2. */
typealias CountDownTimerUtils = gsdk.impl.main.DEFAULT.CountDownTimer2
