/*
 * Supplier that reads the module's value field again at each call.
 */
package ads.client;

public final class AdSupplier implements ValueSupplier {

	public final AdModule source;

	public AdSupplier(AdModule ad) {
		source = ad;
	}

	@Override
	public final Object getValue() {
		return source.value;
	}

}
