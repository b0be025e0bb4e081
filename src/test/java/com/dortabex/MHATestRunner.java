package com.dortabex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the Apache HTTP client (which clashes with android-all's copy of
 * its packages), Gson and the backend replacement to the plain class loader, so the server runs
 * outside the Android sandbox and shares its data types with the tests.
 */
public class MHATestRunner extends RobolectricTestRunner
{
	public MHATestRunner(Class<?> aTestClass) throws InitializationError
	{
		super(aTestClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod aMethod)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(aMethod))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("com.google.gson.")
				.doNotAcquirePackage("backend.").build();
	}
}
