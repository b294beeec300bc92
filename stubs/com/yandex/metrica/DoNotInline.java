// Stand-in for AppMetrica's DoNotInline (not served here): marks a class whose calls to newer
// Android APIs must stay in it, not be inlined into callers that run on older ones.
package com.yandex.metrica;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DoNotInline {
}
