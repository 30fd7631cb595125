// Stand-in for the map maker's keyword POI search (its search SDK asks the maker's servers).
// Answers from a few fixed places in Ningbo whose name or address contains the keyword.
package poisearch;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlaceSearch {

	public static class Place {
		public final String name;
		public final String address;
		public final LatLng latLng;

		Place(String name, String address, double lat, double lng) {
			this.name = name;
			this.address = address;
			this.latLng = new LatLng(lat, lng);
		}
	}

	private static final Place[] PLACES = {
			new Place("天一广场", "宁波市海曙区中山东路", 29.8714, 121.5530),
			new Place("宁波火车站", "宁波市海曙区南站东路", 29.8632, 121.5495),
			new Place("鼓楼", "宁波市海曙区公园路", 29.8745, 121.5465),
			new Place("老外滩", "宁波市江北区人民路", 29.8834, 121.5580),
			new Place("宁波博物馆", "宁波市鄞州区首南中路", 29.8183, 121.5420),
			new Place("宁波大学", "宁波市江北区风华路", 29.9085, 121.6330),
	};

	public static List<Place> search(String keyword) {
		List<Place> list = new ArrayList<Place>();
		for (Place p : PLACES) {
			if (p.name.contains(keyword) || p.address.contains(keyword)) {
				list.add(p);
			}
		}
		return list;
	}
}
