/*
 * Rebuilds Robolectric's default class-loader configuration with every setting copied and changes
 * only shouldAcquire. Classes in javax.microedition.midlet and below are then loaded by the
 * sandbox, with the Android classes they extend.
 */
package com.melvalia.android.AppKLMF.play;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes into its sandbox; this runner also takes the MIDlet
 * wrapper's package there.
 */
public class MidletTestRunner extends RobolectricTestRunner {
    public MidletTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The Builder exposes the default configuration's fields so they can be passed to the
        // constructor unchanged.
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // The trailing dot limits the match to that package and its subpackages; every
                // other name keeps the default answer.
                return name.startsWith("javax.microedition.midlet.") || super.shouldAcquire(name);
            }
        };
    }
}
