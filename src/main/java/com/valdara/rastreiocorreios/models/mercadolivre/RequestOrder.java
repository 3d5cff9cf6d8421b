/*
 * Read-only model of a paged list of orders: Paging carries limit, offset and total, and each
 * Result describes one order with its items, shipment id and shipping status. No field has a
 * setter or constructor, so values arrive only by reflection or Java deserialization. The
 * snake_case field names must match the keys of whatever fills them.
 */
package com.valdara.rastreiocorreios.models.mercadolivre;

import java.io.Serializable;
import java.util.List;

public class RequestOrder implements Serializable {


    private Paging paging;
    private List<Result> results;

    public Paging getPaging() {
        return paging;
    }

    public List<Result> getResults() {
        return results;
    }

    /**
     * Inner, not static, so each Paging instance needs an enclosing RequestOrder.
     */
    public class Paging implements Serializable {
        private int limit;
        private int offset;
        private int total;

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public int getTotal() {
            return total;
        }
    }

    public class Result implements Serializable {
        private String date_created;
        private List<Item> items;
        private String order_id;
        private String shipment_id;
        private String shipping_status;

        /**
         * Static members are allowed in this inner class only because they are compile-time
         * constants.
         */
        public final static String STATUS_CANCELADA = "cancelled";
        public final static String STATUS_ENTREGUE = "delivered";

        public String getDate_created() {
            return date_created;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getShipment_id() {
            return shipment_id;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public class Item implements Serializable {
            private String order_id;

            public String getOrder_id() {
                return order_id;
            }
        }
    }
}
