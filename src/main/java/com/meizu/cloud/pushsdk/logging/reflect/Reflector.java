package com.meizu.cloud.pushsdk.logging.reflect;

/** Names a class to reach by reflection; the class is looked up when a call needs it. */
public class Reflector {
    private final String className;

    private Reflector(String className) {
        this.className = className;
    }

    public static Reflector forName(String className) {
        return new Reflector(className);
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        return Class.forName(className);
    }

    public MethodInvoker method(String name, Class<?>... parameterTypes) {
        return new MethodInvoker(this, name, parameterTypes);
    }
}
