/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package velreto.app.wifishare.pro;

class PlaceholderHolder {

	PlaceholderHolder() {
		super();
	}

}
