package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to the httpclient jar (android-all's copy lacks most of it), and the
 * server stand-in outside the sandbox, so that one server serves every test of a run.
 */
public class SdkTestRunner extends RobolectricTestRunner {

  public SdkTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("org.apache.http.")
        .doNotAcquirePackage("stubserver.")
        // the stand-in's state hands out Gson objects (settings), so both sides share one Gson
        .doNotAcquirePackage("com.google.gson.")
        .build();
  }
}
