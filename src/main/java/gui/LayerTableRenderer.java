/*
 * Colours each cell of the layer table from the Grid it holds: white when empty, light grey for a
 * cell or for a route with id -1, and one of six message-defined colours for other routes. In
 * congestion mode, every cell is painted red.
 */
package gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import resource.Grid;

public class LayerTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private boolean showing_congestion = false;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Grid grid = (Grid) value;
		Color bgcolor = null;
		// Background is set only when a colour was chosen, so an unlisted state keeps the
		// background this reused renderer component last had.
		if(!this.showing_congestion){
			setForeground(table.getForeground());
			bgcolor = selectBackGroundColor(grid);
			if (bgcolor != null)
				setBackground(bgcolor);
		}else{
			setBackground(Color.red);
		}
		return this;
	}

	public boolean isShowing_congestion() {
		return showing_congestion;
	}

	public void setShowing_congestion(boolean showing_congestion) {
		this.showing_congestion = showing_congestion;
	}

	/**
	 * The && binds tighter than ||, so only a ROUTE with id -1 falls into the grey branch; other
	 * routes reach the tone branch.
	 */
	private Color selectBackGroundColor(Grid grid) {
		if (grid.getState() == Grid.EMPTY)
			return Color.WHITE;
		else if (grid.getState() == Grid.CELL
				|| grid.getState() == Grid.ROUTE && grid.getRouteID() == -1)
			return Color.LIGHT_GRAY;
		else if (grid.getState() == Grid.ROUTE)
			return getToneColor(grid.getRouteID());
		else
			return null;
	}

	/**
	 * Route ids cycle through six colours, so ids 2 and 8 share one. A negative id gives a
	 * negative remainder, for example -7 % 6 = -1, which falls to the default and returns null.
	 */
	protected Color getToneColor(int routeID) {
		Color result;
		switch (routeID % 6) {
		case 0:
			result = Color.decode(Messages.getString("LayerTableRenderer.0")); //$NON-NLS-1$
			break;
		case 1:
			result = Color.decode(Messages.getString("LayerTableRenderer.1")); //$NON-NLS-1$
			break;
		case 2:
			result = Color.decode(Messages.getString("LayerTableRenderer.2")); //$NON-NLS-1$
			break;
		case 3:
			result = Color.decode(Messages.getString("LayerTableRenderer.3")); //$NON-NLS-1$
			break;
		case 4:
			result = Color.decode(Messages.getString("LayerTableRenderer.4")); //$NON-NLS-1$
			break;
		case 5:
			result = Color.decode(Messages.getString("LayerTableRenderer.5")); //$NON-NLS-1$
			break;
		default:
			result = null;
		}
		return result;
	}

}
