/*
 * Keeps detailed routes in list order and answers queries about them: which routes are invalid,
 * lookup and replacement by net ID, and which route is shortest. A route counts as unrouted
 * exactly when isValid() is false.
 */
package fentavia;

import java.util.ArrayList;

import resource.NetList;

public class DRouteList extends ArrayList<DetailedRoute> {
	private static final long serialVersionUID = 1L;

	public DRouteList(int cap) {
		super(cap);
	}

	public int getUnRoutedNum() {
		int unroutedcnt = 0;
		for (int i = 0; i < size(); i++) {
			if (!get(i).isValid()) {
				unroutedcnt++;
			}
		}
		return unroutedcnt;
	}

	public NetList getUnRoutedNetList() {
		NetList nl = new NetList();
		for (int i = 0; i < size(); i++) {
			if (!get(i).isValid()) {
				nl.add(get(i).getNet());
			}
		}
		return nl;
	}

	public DRouteList getUnRoutedList() {
		DRouteList drl = new DRouteList(0);
		for (int i = 0; i < size(); i++) {
			if (!get(i).isValid()) {
				drl.add(get(i));
			}
		}
		return drl;
	}

	/**
	 * Linear search that returns the first route with this ID, or null if none matches.
	 */
	public DetailedRoute getDRouteByRouteID(int routeID) {
		for (int i = 0; i < size(); i++) {
			if (get(i).getId() == routeID) {
				return get(i);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// The output is built from externalized strings with each route ID between them.
		String result = Messages.getString("DRouteList.0"); //$NON-NLS-1$
		for (int i = 0; i < size(); i++) {
			result += get(i).getId() + Messages.getString("DRouteList.1"); //$NON-NLS-1$
		}
		result += Messages.getString("DRouteList.2"); //$NON-NLS-1$
		return result;
	}

	/**
	 * Every entry with a matching ID is replaced in place, so order and size stay the same.
	 */
	public void update(DetailedRoute detailedRoute) {
		for (int i = 0; i < size(); i++) {
			if (get(i).getId() == detailedRoute.getId()) {
				remove(i);
				add(i, detailedRoute);
			}
		}
	}

	public DetailedRoute getMinDisDRouteOrNull() {
		int minDis = Integer.MAX_VALUE;
		DetailedRoute tmp = null;
		for (int i = 0; i < size(); i++) {
			// The strict comparison never picks a route of distance Integer.MAX_VALUE, that is,
			// one with no vertices. So the result is null when the list is empty or all routes are
			// empty.
			if (get(i).getDistance() < minDis) {
				minDis = get(i).getDistance();
				tmp = get(i);
			}
		}
		return tmp;
	}
}
