package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import M3.f_2
import M3.g_2
import app.model.ItemByIdQuery

/**
 * Every vehicle field is read and written as a nullable string, numeric-sounding ones included, so
 * the adapter never parses or checks any value.
 */
object VehicleAdapter : b_2<ItemByIdQuery.ExtraVehicle> {
    /**
     * The index of each name here must equal its branch number below. Inserting a name in the
     * middle shifts every later index and silently stores values in the wrong fields.
     */
    private val RESPONSE_NAMES = listOf(
        "make", "model", "year", "vin", "vehicleYear", "vatPerYear", 
        "trailerWeight", "serviceWeight", "length", "loadingAreaLength",
        "width", "height", "maxLoadingWeight", "inspected", "otherInformation", 
        "header", "vehicleStatus", "drivingBan", "injunctionDueDate"
    )

    override fun b(reader: f_2, customScalarAdapters: i_2): ItemByIdQuery.ExtraVehicle {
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
        
        // The loop stops only when Q0 returns an index outside 0..18. Keys that arrive in any
        // order or more than once keep the last value read.
        while (true) {
            when (reader.Q0(RESPONSE_NAMES)) {
                0 -> make = d_2.i.b(reader, customScalarAdapters)
                1 -> model = d_2.i.b(reader, customScalarAdapters)
                2 -> year = d_2.i.b(reader, customScalarAdapters)
                3 -> vin = d_2.i.b(reader, customScalarAdapters)
                4 -> vehicleYear = d_2.i.b(reader, customScalarAdapters)
                5 -> vatPerYear = d_2.i.b(reader, customScalarAdapters)
                6 -> trailerWeight = d_2.i.b(reader, customScalarAdapters)
                7 -> serviceWeight = d_2.i.b(reader, customScalarAdapters)
                8 -> length = d_2.i.b(reader, customScalarAdapters)
                9 -> loadingAreaLength = d_2.i.b(reader, customScalarAdapters)
                10 -> width = d_2.i.b(reader, customScalarAdapters)
                11 -> height = d_2.i.b(reader, customScalarAdapters)
                12 -> maxLoadingWeight = d_2.i.b(reader, customScalarAdapters)
                13 -> inspected = d_2.i.b(reader, customScalarAdapters)
                14 -> otherInformation = d_2.i.b(reader, customScalarAdapters)
                15 -> header = d_2.i.b(reader, customScalarAdapters)
                16 -> vehicleStatus = d_2.i.b(reader, customScalarAdapters)
                17 -> drivingBan = d_2.i.b(reader, customScalarAdapters)
                18 -> injunctionDueDate = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        
        // No field is checked for presence, so a partial response builds an object with nulls in
        // its place.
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
     * All 19 keys are written in list order, null values included, so the output always has the
     * full key set.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: ItemByIdQuery.ExtraVehicle) {
        writer.d1("make")
        d_2.i.a(writer, customScalarAdapters, value.make)
        writer.d1("model")
        d_2.i.a(writer, customScalarAdapters, value.model)
        writer.d1("year")
        d_2.i.a(writer, customScalarAdapters, value.year)
        writer.d1("vin")
        d_2.i.a(writer, customScalarAdapters, value.vin)
        writer.d1("vehicleYear")
        d_2.i.a(writer, customScalarAdapters, value.vehicleYear)
        writer.d1("vatPerYear")
        d_2.i.a(writer, customScalarAdapters, value.vatPerYear)
        writer.d1("trailerWeight")
        d_2.i.a(writer, customScalarAdapters, value.trailerWeight)
        writer.d1("serviceWeight")
        d_2.i.a(writer, customScalarAdapters, value.serviceWeight)
        writer.d1("length")
        d_2.i.a(writer, customScalarAdapters, value.length)
        writer.d1("loadingAreaLength")
        d_2.i.a(writer, customScalarAdapters, value.loadingAreaLength)
        writer.d1("width")
        d_2.i.a(writer, customScalarAdapters, value.width)
        writer.d1("height")
        d_2.i.a(writer, customScalarAdapters, value.height)
        writer.d1("maxLoadingWeight")
        d_2.i.a(writer, customScalarAdapters, value.maxLoadingWeight)
        writer.d1("inspected")
        d_2.i.a(writer, customScalarAdapters, value.inspected)
        writer.d1("otherInformation")
        d_2.i.a(writer, customScalarAdapters, value.otherInformation)
        writer.d1("header")
        d_2.i.a(writer, customScalarAdapters, value.header)
        writer.d1("vehicleStatus")
        d_2.i.a(writer, customScalarAdapters, value.vehicleStatus)
        writer.d1("drivingBan")
        d_2.i.a(writer, customScalarAdapters, value.drivingBan)
        writer.d1("injunctionDueDate")
        d_2.i.a(writer, customScalarAdapters, value.injunctionDueDate)
    }
}
