/*
 * Turns each three-axis sensor event into a g-force magnitude and calls the registered
 * OnShakeListener when it exceeds 2.3 g. Every event above the threshold calls onShake, so one
 * physical shake can fire it several times.
 */
package sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * 진동 감지
 */
internal class ShakeDetector : SensorEventListener {
    private var listener: OnShakeListener? = null

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // do nothing
    }

    override fun onSensorChanged(event: SensorEvent) {
        // With no listener set, events are ignored without computing anything.
        listener?.apply {
            // Dividing by gravity makes a device at rest read about 1 g. Example: (20, 10, 9.81)
            // gives about 2.04, 1.02 and 1.0, a magnitude near 2.49, which fires onShake.
            val gX = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val gY = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)

            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                onShake()
            }
        }
    }

    internal interface OnShakeListener {
        fun onShake()
    }

    companion object {
        /** 값보다 큰 경우 이벤트 */
        private const val SHAKE_THRESHOLD_GRAVITY = 2.3
    }
}
