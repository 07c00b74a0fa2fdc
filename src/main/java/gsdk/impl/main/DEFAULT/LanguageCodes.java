/*
 * Holds language tag strings and a separate set of integer language indices. A tag is tied to its
 * index only by matching constant names; nothing in this class converts between them. LocaleTag
 * has source retention, so it is absent from class files and cannot be read by reflection.
 */
package gsdk.impl.main.DEFAULT;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Language tags and language indices used by the SDK.
 * 语言码常量及语言索引。
 */
public class LanguageCodes {
    
    /**
     * Source-only marker annotation for language values.
     * 仅在源码中保留的语言标记注解。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocaleTag {}
    
    // Language codes / 语言码
    public static final String TURKISH = "tr";
    /**
     * Tag values follow BCP 47 style; the two Chinese forms carry the script subtags Hans and Hant
     * rather than a region.
     */
    public static final String GERMAN = "de";
    public static final String FRENCH = "fr";
    public static final String ITALIAN = "it";
    public static final String ENGLISH = "en";
    public static final String SIMPLIFIED_CHINESE = "zh-Hans";
    public static final String TRADITIONAL_CHINESE = "zh-Hant";
    public static final String JAPANESE = "ja";
    public static final String KOREAN = "ko";
    public static final String ARABIC = "ar";
    public static final String INDONESIAN = "id";
    public static final String SPANISH = "es";
    public static final String PORTUGUESE = "pt";
    public static final String VIETNAMESE = "vi";
    public static final String RUSSIAN = "ru";
    public static final String THAI = "th";
    
    // Language indices / 语言索引
    public static final int ZERO_INDEX = 0;
    /**
     * Indices 0 and 1 have no language name here, and ITALIAN has no index. The index order also
     * differs from the tag order: TURKISH is the first tag, but TURKISH_INDEX is 14.
     */
    public static final int ONE_INDEX = 1;
    public static final int ENGLISH_INDEX = 2;
    public static final int SIMPLIFIED_CHINESE_INDEX = 3;
    public static final int THAI_INDEX = 4;
    public static final int TRADITIONAL_CHINESE_INDEX = 5;
    public static final int JAPANESE_INDEX = 6;
    public static final int KOREAN_INDEX = 7;
    public static final int ARABIC_INDEX = 8;
    public static final int INDONESIAN_INDEX = 9;
    public static final int SPANISH_INDEX = 10;
    public static final int PORTUGUESE_INDEX = 11;
    public static final int VIETNAMESE_INDEX = 12;
    public static final int RUSSIAN_INDEX = 13;
    public static final int TURKISH_INDEX = 14;
    public static final int GERMAN_INDEX = 15;
    public static final int FRENCH_INDEX = 16;
}
