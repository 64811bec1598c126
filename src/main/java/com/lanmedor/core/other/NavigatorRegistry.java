package com.lanmedor.core.other;

/**
 * Where the host finds the AI module's entry point: aiNavigator is set by GenuInApplication, and
 * host screens reach the module only through it.
 */
public class NavigatorRegistry {
    public static AiActivityNavigatorListener aiNavigator;

    public static AiActivityNavigatorListener getAiNavigator() {
        return aiNavigator;
    }
}
