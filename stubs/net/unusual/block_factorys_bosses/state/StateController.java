// Stand-in for the bosses mod's StateController.
package net.unusual.block_factorys_bosses.state;

import java.util.*;

public class StateController<T> {
    private final Set<StateRef<T>> active = new HashSet<>();

    public boolean isStateActive(StateRef<T> state) { return active.contains(state); }

    public void setStateActive(StateRef<T> state, boolean on) {
        if (on) active.add(state); else active.remove(state);
    }
}
