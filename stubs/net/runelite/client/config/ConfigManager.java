// Stand-in for the game client's settings: each item is answered from the settings given, else by its default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ConfigManager {
    private final Map<String, String> settings;

    public ConfigManager(Map<String, String> settings) {
        this.settings = settings;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String value = settings.get(method.getAnnotation(ConfigItem.class).keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Class<?> kind = method.getReturnType();
            return kind == boolean.class ? Boolean.valueOf(value) : kind.isEnum() ? Enum.valueOf((Class) kind, value) : value;
        });
    }
}
