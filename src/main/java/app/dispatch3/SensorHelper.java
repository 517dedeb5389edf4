package app.dispatch3;

/** Holds the sensor registration of the shake detection. */
public class SensorHelper {
}
