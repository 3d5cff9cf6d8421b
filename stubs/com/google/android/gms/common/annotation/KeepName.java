/*
 * Stand-in for play-services-basement's KeepName: a hint that tells the shrinker to keep a class's
 * name. It has no effect at run time.
 */
package com.google.android.gms.common.annotation;

public @interface KeepName {
}
