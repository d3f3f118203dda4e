/*
 * Static entry points that pass each creation request, by JSON array, by JSON object or by name,
 * to the shared ComponentRegistry instance and return its result unchanged.
 */
package unnamed;

/**
 * 组件工厂
 * 入口函数
 */
public final class ComponentFactory {

    public static JsonListBuilder createPrimary(JsonArrayValue jsonArrayValue) {
        return ComponentRegistry.getInstance().createPrimary(jsonArrayValue);
    }

    public static JsonObjectBuilder createSecondary(JsonObject2 component) {
        return ComponentRegistry.getInstance().createSecondary(component);
    }

    public static JsonValueProvider createByName(String componentName) {
        return ComponentRegistry.getInstance().createByName(componentName);
    }
}
