/*
 * Marker annotation with no members; with SOURCE retention the compiler discards it.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginMarker {
    
}
