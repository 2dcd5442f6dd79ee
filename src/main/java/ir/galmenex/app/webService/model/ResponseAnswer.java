package ir.galmenex.app.webService.model;

import java.util.List;

public class ResponseAnswer {
    private List<Answer> data;

    public List<Answer> getData() {
        return data;
    }
}
