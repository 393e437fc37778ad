package unnamed;

/**
 * Implemented by screens that want to be called back on update events. Listeners are registered with the World and
 * removed from it again when the screen is disposed.
 *
 * @see UpdateEvent
 */
public interface PocketListener
{
    /**
     * Called in response to an update event.
     *
     * @param event the updated object and its data
     * @see unnamed.UpdateEvent
     */
    public void onMessage(UpdateEvent event);
}
