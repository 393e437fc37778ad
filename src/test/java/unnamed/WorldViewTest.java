package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldViewTest {
    @Test
    public void theCellViewTheMapAndTheWayBetweenThem() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);

        // The cell view: the current cell, its squares and the things on them.
        mode(1);
        waitFor(() -> World.getInstance().getCurrentCell() != null);
        Cell cell = World.getInstance().getCurrentCell();
        assertEquals("Bahnhofplatz", cell.getName());
        // There is one square for each cell of the cell's width × height in the server's data.
        assertEquals(12, cell.getAllotmentCount());
        assertTrue(cell.getAllotment(1).hasEntities());
        assertTrue(text(), text().contains("You are in:\nBahnhofplatz"));

        // From the cell to the map, centred on it.
        choose(Messages.viewCellOnMapLabel);
        waitFor(() -> current() instanceof MapScreen && World.getInstance().getMap() != null);
        MapLayer map = World.getInstance().getMap();
        assertEquals(16, map.getZoomLevel());
        // The centre is always on its own map, since its distance from itself is 0.
        assertTrue(map.indexOfNode(cell) >= 0);

        // Laid out again, the map is fetched anew at its zoom, and zooming still works.
        resize();
        waitFor(() -> World.getInstance().getMap() != map);
        MapLayer again = World.getInstance().getMap();
        assertEquals(16, again.getZoomLevel());

        // Zooming out asks for a wider map, with the neighbouring cell on it.
        choose(Messages.zoomOutLabel);
        waitFor(() -> World.getInstance().getMap() != again);
        assertEquals(12, World.getInstance().getMap().getZoomLevel());
        // The server keeps cells within 360 / 2^zoom degrees of the centre: about 0.0055 at zoom
        // 16 and about 0.088 at zoom 12, so it reaches sixteen times as far.
        assertEquals(2, World.getInstance().getMap().size());
        choose(Messages.zoomInLabel);
        waitFor(() -> World.getInstance().getMap().getZoomLevel() == 16);

        // And back to the cell.
        choose(Messages.viewCellLabel);
        waitFor(() -> current() instanceof CellView);
    }
}
