/*
 * Carries the main activity for InitTask.
 */
package init;

import com.valdara.rastreiocorreios.MainActivity;

public class InitHost {

    public final MainActivity activity;

    public InitHost(MainActivity activity) {
        this.activity = activity;
    }
}
