/*
 * Wraps a measurement service obtained from a Context behind methods that return d_2 futures.
 * obtain asks b_2.a.a(context) for the service and returns null when there is none. The private
 * constructor lets only the nested MeasurementManagerImpl subclass it. Through the abstract type,
 * callers reach only getMeasurementApiStatus and registerTrigger. Each of the other five methods
 * is declared only on the private implementation.
 */
package measurement

import L1.d_2
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.privacysandbox.ads.adservices.measurement.a_2
import androidx.privacysandbox.ads.adservices.measurement.b_2
import androidx.privacysandbox.ads.adservices.measurement.l_2
import androidx.privacysandbox.ads.adservices.measurement.m_2
import androidx.privacysandbox.ads.adservices.measurement.n_2
import g4.O_2
import g4.c0_2
import g4.i_2

abstract class MeasurementManager private constructor() {

    /**
     * Returns a future holding the measurement API status.
     */
    abstract fun getMeasurementApiStatus(): d_2<Int>

    /**
     * Registers a trigger with the given registration URI.
     */
    abstract fun registerTrigger(
        registrationUri: Uri
    ): d_2<Unit>

    // Runs each suspending call of the wrapped manager in a coroutine and exposes it as a future.
    private class MeasurementManagerImpl(private val measurementManager: b_2) :
        MeasurementManager() {
        // Every method builds a new O_2.a(c0_2.a()) argument for each call and passes the block's
        // result through c0.b_2.c to get the future. The calls share no state beyond the wrapped
        // service.
        override fun getMeasurementApiStatus(): d_2<Int> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.b()
            })
        }

        override fun registerTrigger(
            registrationUri: Uri
        ): d_2<Unit> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.e(registrationUri)
            })
        }

        fun deleteRegistrations(
            deletionRequest: a_2
        ): d_2<Unit> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.a(deletionRequest)
            })
        }

        // A null inputEvent is passed to measurementManager.c as it stands.
        fun registerSource(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ): d_2<Unit> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.c(attributionSource, inputEvent)
            })
        }

        fun registerWebSource(
            request: l_2
        ): d_2<Unit> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.d(request)
            })
        }

        fun registerWebTrigger(
            request: m_2
        ): d_2<Unit> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.f(request)
            })
        }

        fun registerWebSourceRequest(
            request: n_2
        ): d_2<Unit> {
            return c0.b_2.c(i_2.b(O_2.a(c0_2.a())) {
                measurementManager.g(request)
            })
        }
    }

    companion object {
        @JvmStatic
        fun obtain(context: Context): MeasurementManager? {
            val service = b_2.a.a(context)
            // Without a service there is nothing to wrap, so callers must handle a null manager.
            if (service != null) {
                return MeasurementManagerImpl(service)
            }
            return null
        }
    }

}
