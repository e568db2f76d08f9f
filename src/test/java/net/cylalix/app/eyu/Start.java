package net.cylalix.app.eyu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the app as a phone would, with Robolectric as the host (see StartRunner):
 * mvn -q test-compile exec:exec -Dstart.data=data/school.json -Dstart.steps="type:et_account=teacher1;click:btn_login"
 */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The app leaves looper threads running; end the process here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
