package com.bytedance.ttgame.module.database.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks what the SDK database keeps encrypted: on an entity class, that it has such columns; on a
 * text field, that its column holds the field's value encrypted (DaoFactory's DAOs encrypt it on
 * the way in and decrypt it on the way out).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface NeedEncryption {
}
