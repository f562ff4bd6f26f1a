// Stand-in for the GrowingIO SDK's Instrumented: marks classes and methods that report to VdsAgent.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class or method whose calls report to VdsAgent. Carries no behaviour.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
