// Replacement of the host's event-bus index entry: a subscriber class and its methods per route.
package com.jalnelix.android.messager.core;

import com.jalnelix.android.messager_annotation.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Subscriber {
    private final Class<?> subscriberClass;
    private final List<MethodSubscriber> methods = new ArrayList<>();

    private Subscriber(Class<?> subscriberClass) {
        this.subscriberClass = subscriberClass;
    }

    public static Subscriber create(Class<?> subscriberClass) {
        return new Subscriber(subscriberClass);
    }

    public Subscriber setMethodSubscriber(String methodName, Class<?>[] paramTypes, String route, ThreadMode threadMode) {
        methods.add(new MethodSubscriber(methodName, paramTypes, route, threadMode));
        return this;
    }

    public Class<?> getSubscriberClass() {
        return subscriberClass;
    }

    public List<MethodSubscriber> getMethods() {
        return methods;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Subscriber && ((Subscriber) o).subscriberClass == subscriberClass
                && ((Subscriber) o).methods.equals(methods);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subscriberClass, methods);
    }

    public static final class MethodSubscriber {
        public final String methodName;
        public final Class<?>[] paramTypes;
        public final String route;
        public final ThreadMode threadMode;

        MethodSubscriber(String methodName, Class<?>[] paramTypes, String route, ThreadMode threadMode) {
            this.methodName = methodName;
            this.paramTypes = paramTypes == null ? new Class<?>[0] : paramTypes;
            this.route = route;
            this.threadMode = threadMode == null ? ThreadMode.POST : threadMode;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MethodSubscriber)) return false;
            MethodSubscriber m = (MethodSubscriber) o;
            return methodName.equals(m.methodName) && Arrays.equals(paramTypes, m.paramTypes)
                    && Objects.equals(route, m.route) && threadMode == m.threadMode;
        }

        @Override
        public int hashCode() {
            return Objects.hash(methodName, route, threadMode) * 31 + Arrays.hashCode(paramTypes);
        }
    }
}
