package utils

import countries.CountryResources

/** The receiver is a language code. */
fun String.getCountry(countryCode: String): String = CountryResources.getCountryName(this, countryCode)
