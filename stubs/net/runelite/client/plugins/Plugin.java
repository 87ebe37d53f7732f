// Stand-in for the game client's plug-in base: a Guice module that the client starts and stops, with its injector.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

import lombok.Getter;
import lombok.Setter;

public abstract class Plugin implements Module {
    @Getter
    @Setter
    private Injector injector;

    @Override
    public void configure(Binder binder) {
    }

    public void startUp() throws Exception {
    }

    public void shutDown() throws Exception {
    }
}
