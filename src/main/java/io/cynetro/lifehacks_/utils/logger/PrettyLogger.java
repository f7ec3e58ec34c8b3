/*
 * Static logging facade: every method takes a message, object, JSON or XML text and returns
 * without producing output, and only class loading touches the orhanobut Logger.
 */
package io.cynetro.lifehacks_.utils.logger;

public class PrettyLogger {
    private static final boolean DEBUG = false;

    static {
        // Runs once when the class loads, passing a fixed tag to Logger.t before any method here
        // executes.
        com.orhanobut.logger.Logger.t("PrettyLogger");
    }

    public static void e(String message, Exception e) {
        if (!"release".equalsIgnoreCase("debug")) {
        }
    }

    public static void d(String message) {
    }

    public static void d(Object object) {
    }

    public static void i(String message) {
    }

    public static void w(String message) {
    }

    public static void v(String message) {
    }

    public static void wtf(String message) {
    }

    public static void json(String json) {
    }

    public static void xml(String xml) {
    }
}
