/*
 * Produces identifiers: randomId returns a random nine-digit int, and uniqueId hashes a device id
 * joined with a random UUID and two clock readings into a string.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

public final class IdGenerator {

    static public int randomId() {
        long time = System.currentTimeMillis();
        // nextInt(899999999) yields 0 to 899999998, so the sum spans 100000000 to 999999998, which
        // always has nine digits and fits in an int.
        int id = new Random(System.nanoTime()).nextInt(899999999) + 100000000;
        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584840L){
            System.out.println(diff+"ms)");
        }
        return id;
    }


    static public String uniqueId() {

        long time = System.currentTimeMillis();
        String result = "";
        // If the device id lookup throws, the error is ignored and the id is built from the UUID
        // and clock values alone.
        try {
            String deviceId = DeviceInfo2.getDeviceId(ServiceLocator.get(AppConfig.class).getApplication());
            result = deviceId;
        } catch (Exception e) {

        }
        result = result +
                UUID.randomUUID().toString() +
                System.currentTimeMillis() +
                SystemClock.elapsedRealtimeNanos();
        result = HashUtil.hash(result);
        long diff = System.currentTimeMillis() - time;
        if(diff>1730700584840L){
            System.out.println(diff+"ms)");
        }
        return result;
    }
}
