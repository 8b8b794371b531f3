/*
 * Ordered list of the UIs the Player notifies. Lookup by class returns the first UI that is an
 * instance of it. call iterates over a copy, so a UI that adds or removes UIs during a callback
 * does not break the loop.
 */
package com.aldator.app.player.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/** The player's user interfaces, found by their class. */
public final class PlayerUiList {
    private final List<PlayerUi> playerUis = new ArrayList<>();

    public void addAndPrepare(final PlayerUi playerUi) {
        playerUis.add(playerUi);
        // Each added UI gets one setupAfterIntent at once; later ones come from the player's
        // broadcast calls.
        playerUi.setupAfterIntent();
    }

    public void remove(final PlayerUi playerUi) {
        playerUis.remove(playerUi);
    }

    public void clear() {
        playerUis.clear();
    }

    public <T> Optional<T> get(final Class<T> playerUiType) {
        for (final PlayerUi ui : playerUis) {
            // isInstance also matches subclasses; the first match in insertion order wins.
            if (playerUiType.isInstance(ui)) {
                return Optional.of(playerUiType.cast(ui));
            }
        }
        return Optional.empty();
    }

    public <T> Optional<T> getOptional(final Class<T> playerUiType) {
        // The same lookup as get.
        return get(playerUiType);
    }

    public void call(final Consumer<PlayerUi> consumer) {
        // A snapshot, so the list can change while the consumers run.
        for (final PlayerUi ui : new ArrayList<>(playerUis)) {
            consumer.accept(ui);
        }
    }
}
