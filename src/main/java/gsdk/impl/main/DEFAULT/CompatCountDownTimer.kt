package gsdk.impl.main.DEFAULT

/** The count-down timer of the init check below Lollipop. */
typealias CompatCountDownTimer = CountDownTimer2
