/*
 * Returns one-element iterators over coroutine service providers, an Android exception pre-handler
 * and an Android main dispatcher factory, built fresh on each call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Supplies fixed service instances in place of a ServiceLoader lookup.
public final class ServiceLoaderHelper {
   public static Iterator loadExceptionHandlers() {
      try {
         // The list is fixed-size, so calling remove on this iterator throws
         // UnsupportedOperationException.
         return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
      } catch (Throwable e) {
         // Constructor failures, errors included, surface as ServiceConfigurationError, as a
         // ServiceLoader lookup would report them.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
    
   public static Iterator loadDispatcherFactories() {
      try {
         return Arrays.asList(new MainDispatcherFactory[]{new kotlinx.coroutines.android.AndroidDispatcherFactory()}
                    ).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
}
