/*
 * Converts the extra vehicle details of an item between JSON and ItemByIdQuery.ExtraVehicle. All
 * nineteen fields are nullable strings handled by NullableStringAdapter, so no key is required and
 * none is parsed into a number or date here. fromJson keeps one local per key, fills it when
 * selectName returns that key's index, and builds the object after the loop. toJson writes every
 * key back in RESPONSE_NAMES order, regardless of the order in which the keys arrived.
 */
package app.adapter

import app.model.ItemByIdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VehicleAdapter : Adapter<ItemByIdQuery.ExtraVehicle> {
    /**
     * Nineteen names with indexes 0 to 18; each index must equal the when branch that stores it,
     * for example vin at 3 and injunctionDueDate at 18. Adding a key means appending it here and
     * adding a local, a branch with the next index, a constructor argument and a write in toJson.
     */
    private val RESPONSE_NAMES = listOf(
        "make", "model", "year", "vin", "vehicleYear", "vatPerYear", 
        "trailerWeight", "serviceWeight", "length", "loadingAreaLength",
        "width", "height", "maxLoadingWeight", "inspected", "otherInformation", 
        "header", "vehicleStatus", "drivingBan", "injunctionDueDate"
    )

    /**
     * Neither this method nor toJson begins or ends a JSON object, so the caller must place the
     * reader inside the vehicle object before calling.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ItemByIdQuery.ExtraVehicle {
        // Each local starts null, so a key the response leaves out produces a null field in the
        // result.
        var make: String? = null
        var model: String? = null
        var year: String? = null
        var vin: String? = null
        var vehicleYear: String? = null
        var vatPerYear: String? = null
        var trailerWeight: String? = null
        var serviceWeight: String? = null
        var length: String? = null
        var loadingAreaLength: String? = null
        var width: String? = null
        var height: String? = null
        var maxLoadingWeight: String? = null
        var inspected: String? = null
        var otherInformation: String? = null
        var header: String? = null
        var vehicleStatus: String? = null
        var drivingBan: String? = null
        var injunctionDueDate: String? = null
        
        // The loop stops only when selectName returns an index outside 0..18. Keys that arrive in any
        // order or more than once keep the last value read.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // For example, for the input {"vin": "A", "make": "B"}, the first selectName
                // returns 3 and sets vin, and the next returns 0 and sets make. The other
                // seventeen fields stay null.
                0 -> make = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> model = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> year = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> vin = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> vehicleYear = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> vatPerYear = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> trailerWeight = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> serviceWeight = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // length, width and height are plain strings like every other field here, so
                // callers that need numbers must parse them.
                8 -> length = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                9 -> loadingAreaLength = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                10 -> width = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                11 -> height = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                12 -> maxLoadingWeight = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                13 -> inspected = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                14 -> otherInformation = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                15 -> header = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                16 -> vehicleStatus = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                17 -> drivingBan = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                18 -> injunctionDueDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        
        // Arguments are passed by name, so their order here does not have to match RESPONSE_NAMES;
        // only the branch indexes above do.
        return ItemByIdQuery.ExtraVehicle(
            make = make,
            model = model,
            year = year,
            vin = vin,
            vehicleYear = vehicleYear,
            vatPerYear = vatPerYear,
            trailerWeight = trailerWeight,
            serviceWeight = serviceWeight,
            length = length,
            loadingAreaLength = loadingAreaLength,
            width = width,
            height = height,
            maxLoadingWeight = maxLoadingWeight,
            inspected = inspected,
            otherInformation = otherInformation,
            header = header,
            vehicleStatus = vehicleStatus,
            drivingBan = drivingBan,
            injunctionDueDate = injunctionDueDate
        )
    }

    /**
     * Writes all nineteen keys, null or not, with a null field written as JSON null, and the
     * output key order is fixed by the statements below.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ItemByIdQuery.ExtraVehicle) {
        // Each writer.name call must be followed by exactly one value write, which the adapter
        // call on the next line provides.
        writer.name("make")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.make)
        writer.name("model")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.model)
        writer.name("year")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.year)
        writer.name("vin")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vin)
        writer.name("vehicleYear")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vehicleYear)
        writer.name("vatPerYear")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vatPerYear)
        writer.name("trailerWeight")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.trailerWeight)
        writer.name("serviceWeight")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.serviceWeight)
        writer.name("length")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.length)
        writer.name("loadingAreaLength")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.loadingAreaLength)
        writer.name("width")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.width)
        writer.name("height")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.height)
        writer.name("maxLoadingWeight")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.maxLoadingWeight)
        writer.name("inspected")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.inspected)
        writer.name("otherInformation")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.otherInformation)
        writer.name("header")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.header)
        writer.name("vehicleStatus")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.vehicleStatus)
        writer.name("drivingBan")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.drivingBan)
        // The last pair leaves the writer just after the injunctionDueDate value, and closing the
        // enclosing object is up to the caller.
        writer.name("injunctionDueDate")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.injunctionDueDate)
    }
}
