/*
 * Holds twenty-two public string constants, each built by passing the string made from a char
 * array through StringDecoder.decode. All of them are computed once, in declaration order, when
 * the class is first initialized.
 */
package gsdk.impl.main.DEFAULT;

/**
 * 字符串常量类
 */
public class StringConstants {
    /**
     * Runs during static initialization, so an exception thrown by decode here would show up as
     * ExceptionInInitializerError the first time the class is used.
     */
    public static final String FIRST = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String SECOND = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String THIRD = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String FOURTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String FIFTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String SIXTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String SEVENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String EIGHTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String NINTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String TENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String ELEVENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String TWELFTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String THIRTEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String FOURTEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String FIFTEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String SIXTEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String SEVENTEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String EIGHTEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String NINETEENTH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String TWENTIETH = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String TWENTY_FIRST = StringDecoder.decode(String.valueOf(new char[]{}));
    public static final String TWENTY_SECOND = StringDecoder.decode(String.valueOf(new char[]{}));
}
