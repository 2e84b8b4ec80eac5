/*
 * Detects shaking from accelerometer events. Each reading is smoothed by a low-pass filter, the
 * per-axis distance of the raw value from that filter is taken, small distances are zeroed by a
 * dead zone, and the rest feed a damped motion vector. When the vector's squared length exceeds
 * the squared threshold, the motion timer restarts and the listener's onMotion runs. Every event
 * of any sensor type then calls onTick with a running counter when a listener is set. Settings are
 * read on each event, so changes take effect at once. The constructor gets the SensorManager but
 * leaves sensor null.
 */
package app.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.common.MathUtils;

public class ShakeDetector implements SensorEventListener
{
	public DetectorConfig settings = null;
	public SensorManager sensorManager = null;
	public Sensor sensor = null;

	public float[] lastValues = new float[3];
	public float[] tmpValues = new float[3];
	
	public long eventCount = 0;

	public float[] gravity = new float[3];
	public float[] filtered = new float[3];
	public float[] delta = new float[3];
	public float[] motion = new float[3];

	/**
	 * Restarted on each detected motion and by notifyMotion; reset clears it.
	 */
	public ElapsedTimer motionTimer = new ElapsedTimer();

	public abstract static class MotionCallback
	{
		abstract public void onMotion();
		abstract public void onTick(long eventCount);
	}
	
	public static class DetectorConfig
	{
		public int windowSize = 2;

		public boolean enabled = false;

		/**
		 * Weight of the previous filtered value. At 0, filtered equals the latest reading, so
		 * every delta is zero and no motion is reported; values near 1 follow the readings slowly.
		 */
		public float smoothing = 0;
		/**
		 * Motion fires when the motion vector's length exceeds this value; 0.57 times it is the
		 * per-axis dead zone.
		 */
		public float threshold = 0.7f;
		/**
		 * Passed to MathUtils.blend and also scales the previous motion value.
		 */
		public float damping = 0;
		
		public MotionCallback listener = null;
	}

	/**
	 * unregister and reset run before sensorManager is assigned, so here unregister only clears
	 * sensor.
	 */
	public ShakeDetector(Context context, DetectorConfig settings)
	{
		this.settings = settings;
		
		this.unregister();

		this.reset();

		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Lets callers report motion by hand; it is ignored unless detection is enabled and a sensor
	 * is set.
	 */
	public void notifyMotion()
	{
		boolean accelAvail = this.settings.enabled && this.sensor != null;

		if (! accelAvail) {
			return;
		}

		this.motionTimer.start();

		if (this.settings.listener != null) {
			this.settings.listener.onMotion();
		}
	}

	public final void reset()
	{
		this.lastValues[0] = this.lastValues[1] = this.lastValues[2] = 0;
		this.tmpValues[0] = this.tmpValues[1] = this.tmpValues[2] = 0;

		this.eventCount = 0;

		this.gravity[0] = this.gravity[1] = this.gravity[2] = 0;
		this.delta[0] = this.delta[1] = this.delta[2] = 0;
		this.filtered[0] = this.filtered[1] = this.filtered[2] = 0;
		this.motion[0] = this.motion[1] = this.motion[2] = 0;

		this.motionTimer.reset();
	}

	/**
	 * unregisterListener with no sensor argument removes this listener from every sensor it was
	 * registered for.
	 */
	public final void unregister()
	{
		if (this.sensor != null && this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}

		this.sensor = null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		synchronized (this)
		{
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			{

			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		synchronized (this)
		{
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			{

			}
			else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			{
				if (this.settings.enabled)
				{
					float smoothing = this.settings.smoothing;

					// Low-pass filter of the raw readings
					this.filtered[0] = (smoothing * this.filtered[0]) + ((1.0f - this.settings.smoothing) * event.values[0]);
					this.filtered[1] = (smoothing * this.filtered[1]) + ((1.0f - this.settings.smoothing) * event.values[1]);
					this.filtered[2] = (smoothing * this.filtered[2]) + ((1.0f - this.settings.smoothing) * event.values[2]);

					// Distance of the raw reading from its smoothed value. For example, smoothing
					// 0.8, filtered 0 and reading 10 make filtered 2 and the delta 8.
					float deltaX = Math.abs(event.values[0] - this.filtered[0]);
					float deltaY = Math.abs(event.values[1] - this.filtered[1]);
					float deltaZ = Math.abs(event.values[2] - this.filtered[2]);

					// Threshold 0.7 gives a dead zone of 0.399; smaller per-axis deltas count as
					// no motion.
					float deadzone = 0.57f * this.settings.threshold;

					if (deltaX < deadzone) {
						deltaX = 0;
					}
					if (deltaY < deadzone) {
						deltaY = 0;
					}
					if (deltaZ < deadzone) {
						deltaZ = 0;
					}

					this.motion[0] = MathUtils.blend(1, this.settings.damping, deltaX, this.motion[0] * this.settings.damping);
					this.motion[1] = MathUtils.blend(1, this.settings.damping, deltaY, this.motion[1] * this.settings.damping);
					this.motion[2] = MathUtils.blend(1, this.settings.damping, deltaZ, this.motion[2] * this.settings.damping);

					// Comparing squared values avoids a square root: threshold 0.7 needs a
					// magnitude above 0.49.
					float magnitude = this.motion[0] * this.motion[0] + this.motion[1] * this.motion[1] + this.motion[2] * this.motion[2];
					float motionThreshold = this.settings.threshold;

					if (magnitude > motionThreshold * motionThreshold)
					{
						this.motionTimer.start();

						if (this.settings.listener != null) {
							this.settings.listener.onMotion();
						}
					}
				}
			}

			if (this.settings.listener != null) {
				// Post-increment, so the first tick reports 0.
				this.settings.listener.onTick(this.eventCount++);
			}
		}
	}
}
