package unnamed

/** A phone region of the region list (GuestApi.getCountryRegions): its local name and dialling code. */
data class CountryRegion(val name: String = "", val code: String = "")
