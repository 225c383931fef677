/*
 * Builds a LayerViewFrame over a 6 × 4 three-layer process holding one cell and one routed net
 * with ID 7, then drives its Swing components directly. The layer combo box switches the panel's
 * layer, and the two toolbar buttons zoom within limits. The table renderer and tooltip must
 * reflect each grid point's state.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.Test;

import fentavia.DetailedRoute;
import fentavia.DetailedRouter;
import resource.FabricationProcess;
import resource.Net;

public class LayerViewFrameTest {

	/**
	 * Walks the component tree depth first and adds every descendant of the given type, so nested
	 * panels are searched too; the order follows getComponents.
	 */
	private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				find((Container) child, type, found);
			}
		}
		return found;
	}

	@Test
	public void testLayerViewOfRoutedProcess() throws Exception {
		FabricationProcess fp = new FabricationProcess(new String[] { "", "adp", "3", "0", "metal_ptl1", "HORIZONTAL",
				"metal_ptl2", "VERTICAL", "metal_lgc", "NONE" });
		fp.setLayersSize(new Dimension(6, 4));
		fp.setState(1, 1, 1, 0);
		DetailedRoute route = new DetailedRouter(fp).searchByAStar(new Net(7, new Point(0, 0), new Point(5, 0)));
		// Writes the route into the process grids so that the view shows those points as routed.
		fp.createWire(route);
		LayerViewFrame frame = new LayerViewFrame(fp);
		try {
			LayerViewPanel lvp = find(frame.getContentPane(), LayerViewPanel.class, new ArrayList<LayerViewPanel>()).get(0);
			JComboBox<?> combo = find(frame.getContentPane(), JComboBox.class, new ArrayList<JComboBox>()).get(0);
			assertEquals(3, combo.getItemCount());
			assertEquals("metal_lgc", combo.getItemAt(2));
			// Selecting an index makes the panel show the layer with that order.
			combo.setSelectedIndex(1);
			assertSame(fp.getRlayerByOrder(1), lvp.getLayer());
			combo.setSelectedIndex(0);
			assertSame(fp.getRlayerByOrder(0), lvp.getLayer());

			JToolBar toolBar = find(frame.getContentPane(), JToolBar.class, new ArrayList<JToolBar>()).get(0);
			List<JButton> buttons = find(toolBar, JButton.class, new ArrayList<JButton>());
			assertEquals(2, buttons.size());
			// The first button enlarges the grid by 5; doClick(0) fires without a visible press
			// delay.
			buttons.get(0).doClick(0);
			assertEquals(LayerViewPanel.DEFAULT_GRID_LENGTH + 5, lvp.getGrid_len());
			for (int i = 0; i < 30; i++) {
				buttons.get(0).doClick(0);
			}
			// Thirty more clicks would pass 100, so the length stops at that maximum; thirty
			// clicks on the second button stop it at the minimum of 3.
			assertEquals(100, lvp.getGrid_len());
			for (int i = 0; i < 30; i++) {
				buttons.get(1).doClick(0);
			}
			assertEquals(3, lvp.getGrid_len());

			JTable table = find(lvp, JTable.class, new ArrayList<JTable>()).get(0);
			// Row height follows the current grid length.
			assertEquals(3, table.getRowHeight(0));
			LayerTableRenderer renderer = (LayerTableRenderer) table.getDefaultRenderer(Object.class);
			// getGrid takes x, y, layer, and the renderer gets row y and column x; (0,3) lies off
			// the route, which runs along y = 0.
			Color empty = renderer.getTableCellRendererComponent(table, fp.getGrid(0, 3, 0), false, false, 3, 0).getBackground();
			Color cell = renderer.getTableCellRendererComponent(table, fp.getGrid(1, 1, 0), false, false, 1, 1).getBackground();
			Color routed = renderer.getTableCellRendererComponent(table, fp.getGrid(0, 0, 0), false, false, 0, 0).getBackground();
			assertEquals(Color.WHITE, empty);
			assertEquals(Color.LIGHT_GRAY, cell);
			assertNotEquals(Color.WHITE, routed);
			assertNotEquals(Color.LIGHT_GRAY, routed);
			// Neighbouring net IDs must get different tones.
			assertNotEquals(renderer.getToneColor(6), renderer.getToneColor(7));

			Rectangle r = table.getCellRect(0, 0, true);
			// A synthetic mouse move one pixel inside cell (0,0) asks the table for that cell's
			// tooltip.
			String tip = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 1, r.y + 1, 0, false));
			assertTrue(tip, tip.contains("(0,0)") && tip.contains("配線ID: 7"));
		} finally {
			frame.dispose();
		}
	}
}
