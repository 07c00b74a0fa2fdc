/*
 * Three consecutive negative int result codes, published as public constants.
 */
package gsdk.library.wrapper_apm;

public class ResultCodes {
    public static final int RESULT_CODE_1 = -16777215;
    public static final int RESULT_CODE_2 = -16777214;
    public static final int RESULT_CODE_3 = -16777213;
}
