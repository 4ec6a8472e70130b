package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for the mod loader's marker: the host registers a class that carries it on its event
 * bus, on the sides it names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {

    String modid();

    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
