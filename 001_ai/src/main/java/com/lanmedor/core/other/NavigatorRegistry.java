package com.lanmedor.core.other;

/**
 * Where the host finds its navigators. aiNavigator is the AI module's entry point (set by
 * GenuInApplication); appNavigator is the host app's own navigator, null when running as an SDK.
 */
public class NavigatorRegistry {
    public static AiActivityNavigatorListener aiNavigator;
    public static Object appNavigator;

    public static AiActivityNavigatorListener getAiNavigator() {
        return aiNavigator;
    }

    public static Object getAppNavigator() {
        return appNavigator;
    }
}
