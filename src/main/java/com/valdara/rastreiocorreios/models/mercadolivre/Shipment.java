/*
 * Models one shipment: creation and update dates, mode, status and substatus with their histories,
 * receiver address, shipped items and tracking number. getNomeEncomenda is the only method with
 * logic, taking a name from the first shipping item; every other method just returns or sets one
 * field. Status history is a single object with one date per milestone, while substatus history is
 * a list of dated status and substatus pairs.
 */
package com.valdara.rastreiocorreios.models.mercadolivre;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The nested types are inner classes, not static ones, so each instance needs an enclosing
 * Shipment; they are Serializable with it. Only tracking_number has a setter.
 */
public class Shipment implements Serializable {

    private Date date_created;
    private Date last_updated;
    private String mode;
    private String order_id;
    private EnderecoDestinatario receiver_address;
    private List<Item> shipping_items;
    private String status;
    /**
     * A single object rather than a list, so it holds at most one date for each milestone.
     */
    private StatusHistory status_history;
    private String substatus;
    private List<SubstatusHistory> substatus_history;
    private String tracking_number;

    public Date getDate_created() {
        return date_created;
    }

    public Date getLast_updated() {
        return last_updated;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Uses only the first item's description even when several items exist. It throws
     * NullPointerException when shipping_items is null and IndexOutOfBoundsException when it is
     * empty, and returns null when that item has no description.
     */
    public String getNomeEncomenda() {
        Item item = getShipping_items().get(0);
        return item.getDescription();
    }

    public String getOrder_id() {
        return order_id;
    }

    public EnderecoDestinatario getReceiver_address() {
        return receiver_address;
    }

    public List<Item> getShipping_items() {
        return shipping_items;
    }

    public String getStatus() {
        return status;
    }

    public StatusHistory getStatus_history() {
        return status_history;
    }

    public String getSubstatus() {
        return substatus;
    }

    public List<SubstatusHistory> getSubstatus_history() {
        return substatus_history;
    }

    public String getTracking_number() {
        return tracking_number;
    }

    public void setTracking_number(String tracking_number) {
        this.tracking_number = tracking_number;
    }

    /**
     * Keeps address_line alongside the separate street name and number; zip_code is a String, so
     * leading zeros survive.
     */
    public class EnderecoDestinatario implements Serializable {
        private String address_line;
        private String street_name;
        private String street_number;
        private String zip_code;

        public String getAddress_line() {
            return address_line;
        }

        public String getStreet_name() {
            return street_name;
        }

        public String getStreet_number() {
            return street_number;
        }

        public String getZip_code() {
            return zip_code;
        }
    }

    public class Item implements Serializable {
        private String description;
        private String id;

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * A date field for a milestone the shipment never reached stays null unless the source set it,
     * so check each date before use.
     */
    public class StatusHistory implements Serializable {
        private Date date_cancelled;
        private Date date_delivered;
        private Date date_first_visit;
        private Date date_handling;
        private Date date_not_delivered;
        private Date date_ready_to_ship;
        private Date date_returned;
        private Date date_shipped;

        public Date getDate_cancelled() {
            return date_cancelled;
        }

        public Date getDate_delivered() {
            return date_delivered;
        }

        public Date getDate_first_visit() {
            return date_first_visit;
        }

        public Date getDate_handling() {
            return date_handling;
        }

        public Date getDate_not_delivered() {
            return date_not_delivered;
        }

        public Date getDate_ready_to_ship() {
            return date_ready_to_ship;
        }

        public Date getDate_returned() {
            return date_returned;
        }

        public Date getDate_shipped() {
            return date_shipped;
        }
    }

    /**
     * One entry per recorded change; unlike the fixed slots of StatusHistory, this list can hold
     * the same status more than once.
     */
    public class SubstatusHistory implements Serializable {
        private Date date;
        private String status;
        private String substatus;

        public Date getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }

        public String getSubstatus() {
            return substatus;
        }
    }
}
