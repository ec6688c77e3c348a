/*
 * Groups product fields under one title, keeping the list's order.
 */
package app.model.auction

data class ProductFieldGroup(val title: String, val fields: List<ProductField>)
