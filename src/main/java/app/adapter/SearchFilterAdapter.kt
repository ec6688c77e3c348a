package app.adapter

import I3.b_2
import I3.d_2
import I3.i_2
import I3.u_2
import M3.f_2
import M3.g_2
import app.model.SearchCountQuery

object SearchFilterAdapter : b_2<SearchCountQuery> {
    override fun b(reader: f_2, customScalarAdapters: i_2): SearchCountQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Optional inputs are written only when set; absent ones are omitted, not sent as null.
     */
    override fun a(writer: g_2, customScalarAdapters: i_2, value: SearchCountQuery) {
      // Only the u_2.c_2 case of a value is written; other cases skip the key entirely.
      if (value.text is u_2.c_2) {
        writer.d1("text")
        d_2.e(d_2.i).d(writer, customScalarAdapters, value.text)
      }
      if (value.counties is u_2.c_2) {
        writer.d1("counties")
        // Each list is optional as a whole, and its items use the id scalar adapter.
        d_2.e(d_2.b(d_2.a(d_2.b))).d(writer, customScalarAdapters, value.counties)
      }
      if (value.municipalities is u_2.c_2) {
        writer.d1("municipalities")
        d_2.e(d_2.b(d_2.a(d_2.b))).d(writer, customScalarAdapters, value.municipalities)
      }
      if (value.categories is u_2.c_2) {
        writer.d1("categories")
        d_2.e(d_2.b(d_2.a(d_2.b))).d(writer, customScalarAdapters, value.categories)
      }
        // ended is always written, unlike the optional filters above.
        writer.d1("ended")
        d_2.f.a(writer, customScalarAdapters, value.ended)
    }
}
